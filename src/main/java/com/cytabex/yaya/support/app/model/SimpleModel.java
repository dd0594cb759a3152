package com.cytabex.yaya.support.app.model;

import json.JsonField;

public class SimpleModel extends Model {
    /**
     * Read from the key value, or from uploadCount if that is present.
     */
    @JsonField(value = "value", alternate = "uploadCount")
    private int value;

    public int getValue() {
        return value;
    }
}
