/*
 * Extends Ad with a comment count and a size string of the form WIDTHxHEIGHT, read after the
 * normal Ad parse. The getters split size into its two numbers.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

//通用广告
public class CommonAdv extends Ad implements Serializable {
    private static final long serialVersionUID = 4239124194155406697L;
    public int commentCount;
    /**
     * Hides Ad.size; both are set from the same 'size' key, but the matrix getters read only this
     * one.
     */
    public String size;

    public CommonAdv() {

    }

    @Override
    public void parse(JSONObject o) {
        if (o != null) {
            super.parse(o);
            commentCount = JsonUtils.getInt("commentCount", o);
            size = JsonUtils.getString("size", o);
        }
    }

    /**
     * Splits size on 'x': '256x128' gives 256 here and 128 from getMatrixHeight. A null or empty
     * size, one without 'x', or a split that is not exactly two parts, such as '256x', returns 0;
     * a non-numeric part throws NumberFormatException.
     */
    public int getMatrixWidth() {
        int matrixWidth = 0;
        if (TextUtils.isEmpty(size) || !size.contains("x")) {
            matrixWidth = 0;
        } else {
            String[] sizeArr = size.split("x");
            if (sizeArr != null && sizeArr.length == 2) {
                matrixWidth = Integer.parseInt(sizeArr[0]);
            }
        }

        return matrixWidth;
    }

    public int getMatrixHeight() {
        int matrixHeight = 0;
        if (TextUtils.isEmpty(size) || !size.contains("x")) {
            matrixHeight = 0;
        } else {
            String[] sizeArr = size.split("x");
            if (sizeArr != null && sizeArr.length == 2) {
                matrixHeight = Integer.parseInt(sizeArr[1]);
            }
        }

        return matrixHeight;
    }
}
