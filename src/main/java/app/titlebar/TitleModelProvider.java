package app.titlebar;

import com.cytabex.yaya.support.app.module.common.view.TitleBar;

/**
 * Interface for providing the title bar's data.
 */
public interface TitleModelProvider {

    /**
     * Get the title bar data model for the current context.
     *
     * @return the title bar data model
     */
    TitleBar.TitleModel getTitleModel();
}
