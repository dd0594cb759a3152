/*
 * Shows the guide pages in a ViewPager and opens the main page once the user drags on the last
 * page without the pager settling. The idle flag records whether the latest gesture settled, and
 * the IDLE state checks it.
 */
package com.cytabex.yaya.support.app.module.guide.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import app.annotation.FieldBinding;

import app.page.PageFactory;

import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.caltetia.yaya.module.common.adapter.GuideViewPagerAdapter;

public class GuidePageActivity extends BaseActivity {

    /**
     * Filled and read by GuidePageBuilder through the Bundle.
     */
    @FieldBinding
    int flag;

    //ViewPager
    private ViewPager viewPager;

    //拖动中为false
    private boolean idle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page_layout);
        //init
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // The adapter's page count decides which page counts as last.
        viewPager.setAdapter(new GuideViewPagerAdapter(this));
        viewPager.addOnPageChangeListener(new GuidePageChangeListener());
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Logs every scroll step.
            Logger.d("guide","position:"+position+" positionOffset:"+positionOffset+" positionOffsetPixels:"+positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state){
                case ViewPager.SCROLL_STATE_IDLE:
                    // dragging on the last page without settling leaves the guide
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
                            && !idle) {
                        // finish after starting the main page so Back does not return to the
                        // guide.
                        PageFactory.newMainPage().withContext(GuidePageActivity.this).start();
                        finish();
                    }
                    // Trace: a swipe from the second to last page goes DRAGGING false, SETTLING
                    // true, IDLE true and stays; a drag on the last page that cannot move goes
                    // DRAGGING false, IDLE false and leaves.
                    idle = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    idle = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    idle = true;
                    break;
            }
        }
    }
}
