/*
 * Keeps the user's collection of liked pictures in step between the server and a JSON copy in
 * Preferences2. Adding starts in handleImageMessage, which shows a progress dialog and finds a
 * local file: the message's thumbnail or path, or a sticker downloaded through Glide on a worker
 * thread. uploadImage sends the file, saveCustomImage registers the returned paths, and
 * addLikeItem appends the entry to the stored list before NimUIKitImpl.addpictolikefinish is told.
 * Deleting asks the server and then replaces the stored list with a fresh search result. Each
 * handleImageMessage call overwrites the instance fields tempFile and thumbPath, including from
 * the download thread.
 */
package app.avatar2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvarex.app1.Entity.SavePicBean;
import com.norvarex.app1.Entity.UpLoadImgBean;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.LikePicBean;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.extension.StickerAttachment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.preference.Preferences2;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.avatar.KitHelper;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

public class LikePicManager {

    /**
     * File handed to uploadImage. It is written both on the caller's thread and on the sticker
     * download thread.
     */
    private File tempFile;

    /**
     * Source path chosen in handleImageMessage. The download thread reads it when the thread runs,
     * not when it is started.
     */
    private String thumbPath;

    public LikePicManager() {

    }

    private LikePicBean loadLikePics() {
        Gson gson = new Gson();
        LikePicBean likePicBeans = new LikePicBean();
        try {
            // Gson returns null for a null or empty stored string, so callers can get null here.
            // Malformed JSON is caught, and the freshly created bean is returned instead.
            likePicBeans = gson.fromJson(Preferences2.getKeyLikePic(), LikePicBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return likePicBeans;
    }

    private void saveLikePics(LikePicBean likePicBeans) {
        try {
            Gson gson = new Gson();
            // Replaces the whole stored list with the serialized bean.
            Preferences2.saveKeyLikePic(gson.toJson(likePicBeans));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addLikeItem(LikePicBean.DataBean likePic) {
        try {
            // Read, append, write. Duplicates aren't checked, and if the stored list can't be used
            // (for example null from loadLikePics) the exception is caught and nothing is saved.
            LikePicBean tempBeans = loadLikePics();
            tempBeans.data.add(likePic);
            saveLikePics(tempBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchLikePicsAndNotify() {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("os", "android");
        headParams.put("v", "1.02");
        SignUtil.genParams(headParams);
        // Same search as fetchLikePics, but listeners are notified after the stored list is
        // replaced; deleteCustomImage calls this after a delete.
        OkHttpUtils.post().url(Host.getApi_CustomimageSearch())
                .params(headParams)
                .build()
                .execute(new JsonCallback<LikePicBean>() {
                    @Override
                    public void onResponse(LikePicBean result) {
                        // Only code 0 replaces the stored list; other codes and network errors
                        // leave it unchanged.
                        if (result.code == 0) {
                            saveLikePics(result);
                            if (NimUIKitImpl.addpictolikefinish != null) {
                                NimUIKitImpl.addpictolikefinish.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }

    /**
     * 搜索喜欢的图片
     */
    public void fetchLikePics() {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("os", "android");
        headParams.put("v", "1.02");
        SignUtil.genParams(headParams);
        // Replaces the stored list with the server's on code 0 without notifying anyone; failures
        // are ignored.
        OkHttpUtils.post().url(Host.getApi_CustomimageSearch())
                .params(headParams)
                .build()
                .execute(new JsonCallback<LikePicBean>() {
                    @Override
                    public void onResponse(LikePicBean result) {
                        if (result.code == 0) {
                            saveLikePics(result);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }

    /**
     * 保存图片
     * imgpath imgCompPath
     */
    private void saveCustomImage(final String imgpath, final String imgCompPath) {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("imgpath", imgpath);
        headParams.put("imgCompPath", imgCompPath);
        headParams.put("os", "android");
        headParams.put("v", "1.02");
        SignUtil.genParams(headParams);
        // Registers the uploaded image's two paths with the server, which answers with the new
        // image id.
        OkHttpUtils.post().url(Host.getApi_CustomimageSave())
                .params(headParams)
                .build()
                .execute(new JsonCallback<SavePicBean>() {
                    @Override
                    public void onResponse(SavePicBean result) {
                        if (result.getCode() == 0) {
                            // The entry is appended locally with the server's id instead of
                            // refetching the whole list. Listeners are then notified and a success
                            // toast is shown, while a non-zero code ends silently.
                            LikePicBean.DataBean likePic = new LikePicBean.DataBean();
                            likePic.imgpath = imgpath;
                            likePic.imgCompPath = imgCompPath;
                            likePic.id = result.data.imgId;
                            addLikeItem(likePic);
                            if (NimUIKitImpl.addpictolikefinish != null) {
                                NimUIKitImpl.addpictolikefinish.onFinish();
                            }
                            Toast.makeText(KitHelper.getAppContext(), "添加成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }

    /**
     * A null or missing file closes the dialog with a failure toast. Files over 412000 bytes (about
     * 402 KiB) are rejected before any request. Runs on the main thread.
     */
    private void uploadImage(File file, Context context) {
        if (file != null && file.exists()) {
            // A file of exactly 412000 bytes still passes.
            if (file.length() > 412000) {
                ToastHelper.showToast(context, "文件过大，添加表情失败");
                DialogMaker.dismissProgressDialog();

                return;
            }
            Map<String, String> headParams = new HashMap<>();
            headParams.put("os", "android");
            headParams.put("v", "1.02");
            // isCompress is set to 1, and the response carries an imgCompPath besides the image
            // path.
            headParams.put("isCompress", "1");

            // The upload name is always header<millis>.jpg, whatever the file's real format.
            final String fileName = "header" + System.currentTimeMillis() + "." + "jpg";

            SignUtil.genParams(headParams);
            OkHttpUtils.post().url(Host.getApi_OtherUploadImage())
                    .params(headParams)
                    .addFile("image", fileName, file)
                    .build()
                    .execute(new JsonCallback<UpLoadImgBean>() {
                        @Override
                        public void onResponse(UpLoadImgBean result) {
                            // The dialog from handleImageMessage is closed before the code is
                            // checked, so a non-zero code ends with the dialog gone and no
                            // message.
                            DialogMaker.dismissProgressDialog();
                            if (result.getCode() == 0) {
                                saveCustomImage(result.getData().getImage(), result.getData().getImgCompPath());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // After the default error handling, the dialog is closed and a failure
                            // toast is shown.
                            super.onError(call, e, id);
                            DialogMaker.dismissProgressDialog();
                            Toast.makeText(KitHelper.getAppContext(), "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            DialogMaker.dismissProgressDialog();
            Toast.makeText(KitHelper.getAppContext(), "添加失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加到喜欢图片
     */
    public void handleImageMessage(IMMessage message, Context context) {
        // This return happens before the progress dialog is shown, so nothing needs dismissing.
        if (message == null) {
            return;
        }
        MsgTypeEnum type = message.getMsgType();
        // Only the image and sticker branches go on to uploadImage, which is where this dialog is
        // dismissed.
        DialogMaker.showProgressDialog(context, "");
        if (type == MsgTypeEnum.image) {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            thumbPath = attachment.getThumbPath();
            AbsNimLog.i("thumbPath", thumbPath + "-----");
            AbsNimLog.i("path", attachment.getPath() + "-----");
            // Prefers the thumbnail, then the full path. If both are empty, thumbPath keeps the
            // thumbnail value: null gives no file, and an empty string names no existing file, so
            // uploadImage reports failure either way.
            if (!TextUtils.isEmpty(attachment.getThumbPath())) {
                thumbPath = attachment.getThumbPath();
            } else if (!TextUtils.isEmpty(attachment.getPath())) {
                thumbPath = attachment.getPath();
            }
            tempFile = thumbPath == null ? null : new File(thumbPath);
            uploadImage(tempFile, context);
        } else if (type == MsgTypeEnum.custom) {
            // Only custom messages whose content is exactly "贴图" are treated as stickers; the
            // value from getChartlet is what Glide loads.
            if (message.getContent().equals("贴图")) {
                StickerAttachment attachment = (StickerAttachment) message.getAttachment();
                thumbPath = attachment.getChartlet();
                AbsNimLog.i("thumbPath2", attachment.getChartlet());
                // get() can throw InterruptedException and ExecutionException, which means it
                // waits for a result. So it runs on a new thread, and uploadImage is then posted
                // to the main thread. A failed download leaves no file to upload.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tempFile = null;
                        try {
                            // Integer.MIN_VALUE is Glide's original-size marker, so the sticker is
                            // fetched at full size and the downloaded file is returned.
                            tempFile = Glide.with(KitHelper.getAppContext()).load(thumbPath)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        // Copied to a final local so the posted lambda uploads this download's
                        // file even if another call rewrites tempFile first.
                        final File file = tempFile;
                        new Handler(Looper.getMainLooper()).post(() -> uploadImage(file, context));
                    }
                }).start();
            }
        }
    }

    /**
     * 删除喜欢图片
     */
    public void deleteCustomImage(final Context context, String dataId) {
        Map<String, String> headParams = new HashMap<>();
        headParams.put("imgId", dataId);
        headParams.put("os", "android");
        headParams.put("v", "1.02");
        SignUtil.genParams(headParams);
        // On success the whole list is fetched again instead of the entry being removed locally,
        // and fetchLikePicsAndNotify then tells listeners. Failures are ignored.
        OkHttpUtils.post().url(Host.getApi_CustomimageDelete())
                .params(headParams)
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean result) {
                        if (result.getCode() == 0) {
                            fetchLikePicsAndNotify();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }

    public void uploadImagePath(String path) {
        // Unlike uploadImage, there is no existence or size check, so the path goes straight into
        // the request. The dialog is still dismissed on completion, though this method doesn't
        // show one.
        final File file = new File(path);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("os", "android");
        headParams.put("v", "1.02");
        headParams.put("isCompress", "1");

        final String fileName = "header" + System.currentTimeMillis() + "." + "jpg";

        SignUtil.genParams(headParams);
        OkHttpUtils.post().url(Host.getApi_OtherUploadImage())
                .params(headParams)
                .addFile("image", fileName, file)
                .build()
                .execute(new JsonCallback<UpLoadImgBean>() {
                    @Override
                    public void onResponse(UpLoadImgBean result) {
                        DialogMaker.dismissProgressDialog();
                        if (result.getCode() == 0) {
                            // Success follows the same path as in uploadImage: saveCustomImage
                            // registers the paths and appends the entry.
                            saveCustomImage(result.getData().getImage(), result.getData().getImgCompPath());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        DialogMaker.dismissProgressDialog();
                        Toast.makeText(KitHelper.getAppContext(), "添加失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
