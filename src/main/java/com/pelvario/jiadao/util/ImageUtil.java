package com.pelvario.jiadao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * 此类是对本地的图片进行优化的方法
 */
public class ImageUtil {

    /**
     * 等比例的对图片进行缩放
     *
     * @param path      : 图片地址
     * @param realWidth 缩放后的宽
     * @param realHeight 缩放后的高
     */
    public static Bitmap equalRatioScale(String path, int realWidth, int realHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只解码出outWidth, outHeight并不加载图片内容到内存
        // This decode reads only the header, filling outWidth and outHeight without allocating
        // pixels.
        BitmapFactory.decodeFile(path, options);
        //原始尺寸
        System.out.println("原始尺寸:" + options.outWidth + " " + options.outHeight);

        //按实际尺寸缩放
        int inSampleSize = options.outWidth / realWidth;//根据目标尺寸和图片大小计算出缩放比例
        // Integer division, so a 3000x2000 image with a 1000x1000 target gives 3 and 2. The larger
        // value, 3, is kept so both sides fit. A zero target size throws ArithmeticException.
        int inSampleSize2 = options.outHeight / realHeight;

        // 取两个方向中较大的缩放比例
        if (inSampleSize <= inSampleSize2)
            inSampleSize = inSampleSize2;

        //inSampleSize=2  表示为1/2  值为整数  越大越小  小于1无效
        options.inSampleSize = inSampleSize;

        System.out.println("缩放比例:" + options.inSampleSize);
        // The second decode loads the pixels at the chosen inSampleSize.
        options.inJustDecodeBounds = false;//读出图片
        return BitmapFactory.decodeFile(path, options);

    }

    /**
     * 通过矩阵缩放的方法进行缩小
     *
     * @param path       ：文件地址
     * @param x          ：原图x坐标起始位置
     * @param y          ：原图y坐标起始位置
     * @param realWidth  ：缩放后的宽度
     * @param realHeight ：缩放后的高度
     */
    public static Bitmap matrixScale(String path, int x, int y, int realWidth, int realHeight) {
        // Loads the full-size bitmap; null is returned for an unreadable path, and the next line
        // then throws.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        //获取原图的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) realWidth / width);
        float scaleHeight = ((float) realHeight / height);
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        // The crop runs from (x, y) to the bitmap's right and bottom edges.
        bitmap = Bitmap.createBitmap(bitmap, x, y, width - x, height - y, matrix, false);
        return bitmap;
    }

    /**
     * 此方法可以在不损失图片的大小的情况下对图片的质量进行压缩
     *
     * @param reSize 压缩质量
     */
    public static Bitmap losslessScale(String path, int reSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩质量，数字。
        bitmap.compress(Bitmap.CompressFormat.JPEG, reSize, baos);
        Log.e("哈哈", "原始大小：" + baos.toByteArray().length);
        // The second compress appends to the same stream without a reset, so the bytes decoded
        // below hold two JPEGs back to back.
        bitmap.compress(Bitmap.CompressFormat.JPEG, reSize, baos);
        Log.e("哈哈", "最终大小" + baos.toByteArray().length);
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
    }

    /**
     * 此方法可以在不损失图片的大小的情况下对图片的质量进行压缩
     *
     * @param reSize 初始压缩质量，超过512KB时每次降低10
     */
    public static Bitmap losslessScale(Bitmap bitmap, int reSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩质量，数字。
        bitmap.compress(Bitmap.CompressFormat.JPEG, reSize, baos);
        // Lowers quality by 10 until the output is at most 512 KB, or until quality cannot go lower
        // without turning negative.
        while ((baos.toByteArray().length / 1024) > 512 && reSize >= 10) {
            reSize = reSize - 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, reSize, baos);
            Log.e("哈哈", "过程中大小为：" + baos.toByteArray().length);
        }
        Log.e("哈哈", "最终大小" + baos.toByteArray().length);
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
    }

}
