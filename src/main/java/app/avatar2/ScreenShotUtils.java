/*
 * Turns a View into a Bitmap through its drawing cache, and saves a Bitmap as a JPEG under
 * external storage before asking the media scanner to index it.
 */
package app.avatar2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {


    /**
     * 获取指定View控件的快照
     *
     * @param v 指定View
     * @return Bitmap 快照
     */
    public static Bitmap captureView(View v) {
        // Measuring with UNSPECIFIED lets the view report the size it wants without parent limits;
        // the bitmap returned is the view's own drawing cache.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * 保存Bitmap图片到图库，通过广播通知扫描文件
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        boolean flag = true;
        // 首先保存图片
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();         //获取根目录绝对路径
        // Files go to a baicai folder at the root of external storage. The mkdir result isn't
        // checked, so a failure shows up as an IOException when the stream opens, and the method
        // returns false.
        path += File.separator + "baicai";        //拼接文件目录名目录
        File file = new File(path);                 //定义文件目录，文件
        if (!file.exists()) {
            file.mkdir();                           //文件不存在，创建目录
        }
        // The name is the current time in milliseconds, so two saves in the same millisecond write
        // the same file.
        String fileName = System.currentTimeMillis() + ".jpg";              //定义文件名
        File screenshotFile = new File(file, fileName);
        try (FileOutputStream out = new FileOutputStream(screenshotFile)) {            //建立文件输出流
            // Quality is 60 of 100. flag takes compress's result, and the scan broadcast below is
            // sent even when compress returns false.
            flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);        //参数1：图像的格式  参数2：图像的质量目前是60  参数3：文件输出流
            out.flush();                    //清空缓冲区所剩内容
            out.close();                   //关闭流

            // 通知扫描文件
            Uri image = Uri.fromFile(screenshotFile);       //文件uri
            Intent scannerFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, image);    //扫描文件广播
            context.sendBroadcast(scannerFileIntent);       //发送广播
        } catch (IOException e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }
}
