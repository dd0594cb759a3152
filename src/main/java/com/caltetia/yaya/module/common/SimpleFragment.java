/*
 * Abstract BaseFragment that writes a debug log line for each lifecycle callback it overrides.
 * Each line is the concrete subclass's simple name followed by the callback name. Every override
 * delegates to super and logs after it, except onCreateView, which logs before delegating and
 * returns the base view unchanged. Subclasses get this tracing by extending it, with no behaviour
 * changed.
 */
package com.caltetia.yaya.module.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.base.BaseFragment;

/**
 * 记录生命周期日志的BaseFragment，用于调试
 */
public abstract class SimpleFragment extends BaseFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getClass() is the runtime type, so the log names the concrete subclass rather than
        // SimpleFragment.
        Logger.d("%s onAttach", getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("%s onCreate", getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged before delegating, so this line appears even if the base onCreateView throws.
        Logger.d("%s onCreateView", getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d("%s onActivityCreated", getClass().getSimpleName());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.d("%s onViewStateRestored", getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("%s onStart", getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("%s onResume", getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("%s onPause", getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.d("%s onSaveInstanceState", getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("%s onStop", getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("%s onDestroyView", getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("%s onDestroy", getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.d("%s onDetach", getClass().getSimpleName());
    }

}
