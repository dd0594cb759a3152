/*
 * Holds the result of a file upload. parse copies the status, message and path fields from JSON,
 * then parseList splits the semicolon-joined url and wAndH strings into parallel lists.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 图片上传
 *
 */
public class FileUploadResponse implements Serializable {
    public int status;
    public String message;
    public String url;
    public String systemSign;
    public String filePath;
    public String wAndH;

    public List<String> mUrlList;
    public List<String> mWHList;

    public void parse(JSONObject json) {
        if (json != null) {
            status = JsonUtils.getInt("status", json);
            message = JsonUtils.getString("message", json);
            url = JsonUtils.getString("url", json);
            systemSign = JsonUtils.getString("systemSign", json);
            filePath = JsonUtils.getString("filePath", json);
            wAndH = JsonUtils.getString("wAndH", json);

            parseList();
        }
    }

    /**
     * Splits on ';' into mutable copies, and String.split drops trailing empties, so "a;b;"
     * becomes [a, b]. An empty string leaves the old list untouched.
     */
    public void parseList() {
        if (!StringUtils.isEmpty(url)) {
            String images[] = url.split(";");
            List<String> imageList = new ArrayList<String>();
            imageList.addAll(Arrays.asList(images));
            mUrlList = imageList;
        }

        if (!StringUtils.isEmpty(wAndH)) {
            String size[] = wAndH.split(";");
            List<String> sizeList = new ArrayList<String>();
            sizeList.addAll(Arrays.asList(size));

            mWHList = sizeList;
        }
    }

    /**
     * Counts parsed urls, treating a never-filled list as zero.
     */
    public int getUrlSize() {
        return mUrlList == null ? 0 : mUrlList.size();
    }
}
