/*
 * Edits a station's description through data binding. The station comes from the KEY_STATION extra
 * and seeds the bound model. The binding receives observable fields for the submit listener, hint,
 * enabled flag, max length, title and loading state. Submit sends the model's current text, with
 * the user and station ids, to the presenter. On success the returned description goes back as
 * KEY_STATION_DESC with RESULT_OK and the screen closes; on failure only the error message is
 * shown.
 */
package com.caltetia.yaya.module.station.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.view.View;

import binding.ActivityStationDescriptionEditBinding;

import callback.StationDescCallback;

import com.framework.common.base.BaseBindingActivity;
import com.framework.common.utils.Logger;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.view.CommonTitle;

import presenter.StationDescPresenter;

public class StationDescriptionEditActivity extends BaseBindingActivity implements CommonTitle.LegacyTitleListener {
  protected Station station;
  protected StationDescPresenter presenter;

  public StationDescriptionEditActivity() {
    super();
    // The presenter is created together with the activity, before onCreate, so it exists for any
    // later submit.
    presenter = new StationDescPresenter();
  }

  /**
   * Holds the edited text; setInput notifies the binding so the field shows a new value, and
   * getInput is marked bindable so the layout can read it.
   */
  public static class Model extends BaseBean {
    private String mInput;

    @Bindable
    public String getInput() {
      return mInput;
    }

    public void setInput(String input) {
      mInput = input;
      // binding id of the "input" property
      notifyPropertyChanged(69);
    }
  }

  protected ObservableField<View.OnClickListener> clickListener = new ObservableField<>();
  protected ObservableField<String> hint = new ObservableField<>();
  protected ObservableBoolean submitEnabled = new ObservableBoolean(true);
  /**
   * The length limit of 50 reaches the layout through the binding.
   */
  protected ObservableInt maxLength = new ObservableInt(50);
  protected ObservableField<String> title = new ObservableField<>();
  protected ObservableBoolean loading = new ObservableBoolean();

  protected Model model = new Model();

  public static void start(Activity activity,Station station) {
    Intent intent = new Intent(activity, StationDescriptionEditActivity.class);
    intent.putExtra("KEY_STATION",station);
    // Passes the station under KEY_STATION, which onCreate reads back from the extras bundle.
    activity.startActivity(intent);
  }

  @Override public void onLeftClick() {
    finish();
  }

  @Override public void onRightClick() {

  }

  private View.OnClickListener submitListener = new View.OnClickListener() {

    @Override public void onClick(View v) {
      Logger.d("click submit %s", model.getInput());
      // The request is sent only when checkLogin(true) returns true.
      if (checkLogin(true)) {
        presenter.updateStationDesc(appContext.getUserManager().getLoginUser().uid,station.id,model.getInput(),callback);
      }
    }
  };

  private StationDescCallback callback = new StationDescCallback() {

    @Override public void onSuccess(String msg, String data) {
      // The isFinishing check skips the toast and result when the reply arrives after the screen
      // has started closing.
      if (!isFinishing()) {
        showToast(msg);
        Intent intent = new Intent();
        intent.putExtra("KEY_STATION_DESC",data);
        setResult(RESULT_OK,intent);
        finish();
      }
    }

    @Override public void onFailure(int errCode, String errMsg) {
      if (!isFinishing()) {
        showToast(errMsg);
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if(intent!=null){
      Bundle bundle = intent.getExtras();
      if(bundle!=null){
        station = bundle.getParcelable("KEY_STATION");
        // The model is seeded before the layout is bound, so the field opens with the current
        // description.
        model.setInput(station.stationDesc);
      }
    }

    ActivityStationDescriptionEditBinding binding = (ActivityStationDescriptionEditBinding) DataBindingUtil.setContentView
        (this, R.layout.activity_station_description_edit);

    binding.commonTitle.setListener(this);

    // The observable fields are filled before being handed to the binding; hint and loading keep
    // their default values.
    clickListener.set(submitListener);
    title.set(getResources().getString(R.string.station_description));

    binding.setClickListener(clickListener);
    binding.setHint(hint);
    binding.setSubmitEnabled(submitEnabled);
    binding.setMaxLength(maxLength);
    binding.setTitle(title);
    binding.setModel(model);
    binding.setLoading(loading);
  }
}
