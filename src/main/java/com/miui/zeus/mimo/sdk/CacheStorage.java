package com.miui.zeus.mimo.sdk;

/**
 * 资源缓存存储：按 key 开始写入、读取已提交的文件、提交或放弃写入
 */
public interface CacheStorage {
    /**
     * Starts an edit of the key.
     *
     * @return the path of the file to write, null while another edit of the key is open
     */
    String startEdit(String key);

    /**
     * @return the path of the committed file of the key, null when there is none
     */
    String getCommittedPath(String key);

    /**
     * Commits (success) or aborts the open edit of the key.
     */
    Result<Boolean> commitEdit(String key, boolean success);

    String getFileName(String key);
}
