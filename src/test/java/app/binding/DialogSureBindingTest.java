package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cytabex.yaya.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogSureBindingTest {

	/**
	 * dialog_sure is inflated as SureDialog does it: the binding's fields are the layout's views found by
	 * their binding_n tags, and the observable title shows in the text, also after it changes.
	 */
	@Test
	public void fieldsAreTheTaggedViewsAndTheTitleFollowsItsObservable() {
		DialogSureBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
				R.layout.dialog_sure, null, false);
		ViewGroup root = (ViewGroup) binding.getRoot();
		assertSame(root.getChildAt(0), binding.titleTxt);
		assertSame(root.getChildAt(1), binding.cancelBtn);
		assertSame(root.getChildAt(2), binding.okBtn);

		ObservableField<String> title = new ObservableField<>("Delete it?");
		binding.setVariable(85, title);
		binding.executePendingBindings();
		assertEquals("Delete it?", binding.titleTxt.getText().toString());

		title.set("Really delete it?");
		binding.executePendingBindings();
		assertEquals("Really delete it?", binding.titleTxt.getText().toString());
	}
}
