/*
 * Empty base that gives HTTP data models the property-change notification of BaseObservable.
 */
package com.cytabex.yaya.http.okhttp;

import android.databinding.BaseObservable;

public class BaseHttpModel extends BaseObservable {
}
