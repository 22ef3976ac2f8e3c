// Stand-in for FileDownloader's download listener, with the one callback the SDK uses: bytes so far and in all
// (-1 when unknown), called on the download thread.
package com.liulishuo.filedownloader;

public interface FileDownloadListener {
    void progress(BaseDownloadTask task, long soFarBytes, long totalBytes);
}
