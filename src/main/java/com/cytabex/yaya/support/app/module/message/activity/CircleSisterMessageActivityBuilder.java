package com.cytabex.yaya.support.app.module.message.activity;

import android.content.Context;
import android.os.Bundle;

import com.jaltato.annotation.go.core.a_2;
import com.jaltato.annotation.go.core.c_2;
import com.jaltato.log.b_2;

/**
 * Fills the launch bundle of {@link CircleSisterMessageActivity} and saves/restores its flag field.
 */
public class CircleSisterMessageActivityBuilder extends a_2 {
    private c_2 bundler;
    
    public CircleSisterMessageActivityBuilder() {
        this.bundler = c_2.a();
        u = CircleSisterMessageActivity.class;
    }
    
    public CircleSisterMessageActivityBuilder from(Context ctx) {
        this.s = ctx;
        this.mBundle = new Bundle();
        return(this);
    }

    public CircleSisterMessageActivityBuilder flag(char val) {
        if(this.mBundle == null){
            b_2.k("null == mBundle, you should call method [from] first");
        }else{
            this.bundler.a(this.mBundle,"java.lang.Character","<_#$;_>mFlag",val);
        }
        return(this);    
    }
    
    public void save(CircleSisterMessageActivity target, Bundle savedInstanceState) {
        if(target == null){
            b_2.k("null == host");
        }else if(savedInstanceState == null){
            b_2.k("null == bundle");
        }else{
            this.mBundle = savedInstanceState;
            this.flag(target.flag);
        }
    }
    
    public char load(CircleSisterMessageActivity target, Bundle savedInstanceState) {
        char val = 0;
        if(target == null){
            b_2.k("null == host");
        }else if(savedInstanceState == null){
            b_2.k("null == bundle");
        }else{
            val = target.flag = ((java.lang.Character)this.bundler.a(savedInstanceState,"java.lang.Character","<_#$;_>mFlag")).charValue();
        }
        return(val);  
    }
    
    public void restore(CircleSisterMessageActivity target, Bundle savedInstanceState){
        if(target == null){
            b_2.k("null == host");
        }else if(savedInstanceState == null){
            b_2.k("null == bundle");
        }else{
            this.load(target, savedInstanceState);
        }
    }
}
