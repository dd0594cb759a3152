package com.jaltato.annotation.go.core;

/**
 * CallBack For Progress While Go
 */
public interface ProgressCallback {

    /**
     * Called as progress changes. onComplete marks the end.
     */
    public void onProgressChanged(int progress);
    public void onComplete();
}
