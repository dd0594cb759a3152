/*
 * Single-integer response, where the alternate name lets JSON carrying either "value" or
 * "uploadCount" fill the same field.
 */
package com.cytabex.yaya.support.app.model;

import com.google.gson.annotations.SerializedName;

public class SimpleModel extends Model {
    @SerializedName(value = "value", alternate = "uploadCount")
    private int value;

    public int getValue() {
        return value;
    }
}
