package com.heytap.nearx.tangramconfig.api;

import com.heytap.nearx.tangramconfig.observable.Observable;

import annotations.NonNull2;
import annotations.Nullable2;

import java.io.File;
import java.util.List;

/**
 * Gives config files by config code. file returns null when there is none yet.
 */
public interface FileService {

    /**
     * 队列中的文件列表
     */
    @NonNull2
    List<File> listFiles();

    /**
     * 获取到当前最新的文件，没有的就是null
     */
    @Nullable2
    File file(@NonNull2 String configCode);

    /**
     * 观察指定文件
     */
    @NonNull2
    Observable<File> observeFile(@NonNull2 String configCode);


}
