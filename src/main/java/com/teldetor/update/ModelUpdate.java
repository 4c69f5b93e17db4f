/*
 * Carries the version data that ReqUpdate parses from an update-check answer.
 */
package com.teldetor.update;

/**
 * 新版本信息
 */
public class ModelUpdate {

    public String name;
    public String code;
    public String desc;
    public String date;
    public String url;
    public String rc;
    public boolean hasNewVersion;

}
