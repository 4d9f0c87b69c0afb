package com.dravazo.JSonEntity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class UpdateInfoTest {
    private int versionCode(String json) {
        return new Gson().fromJson(json, UpdateInfo.class).getVersionCode();
    }

    @Test
    public void versionCodeIsTheNumberOrZero() {
        assertEquals(12, versionCode("{\"versionCode\":\"12\"}"));
        assertEquals(0, versionCode("{\"versionName\":\"3.0.1\"}"));
        assertEquals(0, versionCode("{\"versionCode\":\"\"}"));
    }
}
