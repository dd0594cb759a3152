/*
 * Base that the models here extend; it adds nothing to BaseHttpModel.
 */
package com.cytabex.yaya.support.app.model;

import com.cytabex.yaya.http.okhttp.BaseHttpModel;

public class Model extends BaseHttpModel {

}
