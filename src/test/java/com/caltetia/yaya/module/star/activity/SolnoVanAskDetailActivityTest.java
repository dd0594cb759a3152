package com.caltetia.yaya.module.star.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetia.yaya.common.view.PullToRefreshRecyclerView;
import com.cytabex.yaya.support.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Rows;
import host.ServerRule;
import host.Tasks;
import host.Ui;

/**
 * A question's detail, opened the way startWithQuestionId opens it (the question's id; nothing in
 * the tree calls it, the manifest declares the screen).
 */
@RunWith(RobolectricTestRunner.class)
public class SolnoVanAskDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		ServerRule.startServer();
	}

	@Before
	public void fresh() throws Exception {
		Tasks.restart();
	}

	/** The question (jz.star.question.detail) with its reply, then its answers newest first (jz.star.question.answer). */
	@Test
	public void showsTheQuestionAndItsAnswers() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolnoVanAskDetailActivity.class)
				.putExtra(SolnoVanAskDetailActivity.EXTRA_QUESTION_ID, 1101L);
		SolnoVanAskDetailActivity activity = Robolectric.buildActivity(SolnoVanAskDetailActivity.class, intent).setup().get();
		RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pull_to_refresh_recyclerview)).getRefreshableView();
		Tasks.waitFor(() -> list.getAdapter().getItemCount() == 3);
		Ui.shown(list);
		StringBuilder shown = new StringBuilder();
		shown.append(Rows.texts(list));
		assertEquals("林夏的第一部电影叫什么？|答案是《夏至未至》|屿你同行|盛夏光年|夏夏的小太阳|夏至未至|", shown.toString());
	}
}
