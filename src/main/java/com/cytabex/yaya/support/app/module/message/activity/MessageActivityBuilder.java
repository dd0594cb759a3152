/*
 * Creates the launch bundle for MessageActivity and moves that activity's flag field in and out of
 * a Bundle using one fixed key. from has to be called before flag, because flag writes into the
 * bundle that from creates. save reuses flag after switching mBundle to the state bundle. restore
 * calls load, which assigns the stored value back to the activity.
 */
package com.cytabex.yaya.support.app.module.message.activity;

import android.content.Context;
import android.os.Bundle;

import com.jaltato.annotation.go.core.ActivityNavigator;
import com.jaltato.annotation.go.core.BundleHelper;
import com.jaltato.log.AppLog;

/**
 * Fills the launch bundle of {@link MessageActivity} and saves/restores its flag field.
 */
public class MessageActivityBuilder extends ActivityNavigator {
    private BundleHelper bundler;
    
    public MessageActivityBuilder() {
        this.bundler = BundleHelper.getInstance();
        // Sets the activity class that the inherited navigator starts.
        targetClass = MessageActivity.class;
    }
    
    public MessageActivityBuilder from(Context ctx) {
        this.context = ctx;
        // Calling from again discards the previous bundle and its values.
        this.mBundle = new Bundle();
        return(this);
    }

    public MessageActivityBuilder flag(char val) {
        // Without a prior from call, nothing is stored; only an error is logged.
        if(this.mBundle == null){
            AppLog.error("null == mBundle, you should call method [from] first");
        }else{
            this.bundler.put(this.mBundle,"java.lang.Character","<_#$;_>mFlag",val);
        }
        return(this);    
    }
    
    public void save(MessageActivity target, Bundle savedInstanceState) {
        if(target == null){
            AppLog.error("null == host");
        }else if(savedInstanceState == null){
            AppLog.error("null == bundle");
        }else{
            // Switches mBundle to the state bundle, so later flag calls on this builder write into
            // it.
            this.mBundle = savedInstanceState;
            this.flag(target.flag);
        }
    }
    
    public char load(MessageActivity target, Bundle savedInstanceState) {
        char val = 0;
        if(target == null){
            AppLog.error("null == host");
        }else if(savedInstanceState == null){
            AppLog.error("null == bundle");
        }else{
            // Writes the unboxed Character to target.flag and returns it. If the target or the
            // bundle is null, 0 is returned and nothing is assigned.
            val = target.flag = ((java.lang.Character)this.bundler.get(savedInstanceState,"java.lang.Character","<_#$;_>mFlag")).charValue();
        }
        return(val);  
    }
    
    public void restore(MessageActivity target, Bundle savedInstanceState){
        if(target == null){
            AppLog.error("null == host");
        }else if(savedInstanceState == null){
            AppLog.error("null == bundle");
        }else{
            // load's return value is dropped; only the assignment to target.flag remains.
            this.load(target, savedInstanceState);
        }
    }
}
