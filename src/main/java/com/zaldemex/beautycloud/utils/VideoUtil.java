/*
 * Reads the file at path through FileUtils and returns its content Base64-encoded; any IOException
 * goes to the caller.
 */
package com.zaldemex.beautycloud.utils;

import java.io.IOException;

/**
 * 视频工具
 */
public class VideoUtil {

    /**
     * 视频文件转为Base64字符串，供上传
     */
    public static String videoToString(String path) throws IOException {
        return FileUtils.encodeBase64File(path);
    }
}
