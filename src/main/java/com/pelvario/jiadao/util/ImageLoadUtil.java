package com.pelvario.jiadao.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

/**
 * 图片加载帮助类
 */
public class ImageLoadUtil {

    private static final String TAG = ImageLoadUtil.class.getSimpleName();

    /**
     * 正常加载-包含错误时提供错误占位符资源
     *
     * @param placeholderResId 地址为空或加载失败时显示的资源
     */
    public static void load(Context context, String url, int placeholderResId, ImageView imageView) {
        // An empty or null url shows the placeholder directly instead of calling Picasso.
        if (url != null && !url.equals("")) {
            Log.d(TAG, url);
            Picasso.with(context).load(url).error(placeholderResId).into(imageView);
        } else {
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * 加载普通-地址为空时不做处理
     */
    public static void load(Context context, String url, ImageView imageView) {
        // With no url the view is left untouched, so a recycled ImageView keeps whatever image it
        // showed before.
        if (url != null && !url.equals("")) {
            Log.d(TAG, url);
            Picasso.with(context).load(url).into(imageView);
        }
    }

    /**
     * 禁止图片缓存-不使用内存缓存，不使用硬盘缓存
     *
     * @param placeholderResId 地址为空或加载失败时显示的资源
     */
    public static void loadNoCache(Context context, String url, int placeholderResId, ImageView imageView) {
        if (url != null && !url.equals("")) {
            // Skips both memory and disk cache, so every call fetches from the network again.
            Picasso.with(context).load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(placeholderResId)
                    .into(imageView);
        } else {
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * 添加压缩参数
     *
     * @param originalUrl 原始Url
     * @param maxSize     目标宽度
     * @return 压缩后的Url
     */
    public static String resizeOssUrl(String originalUrl, int maxSize) {
        if (!TextUtils.isEmpty(originalUrl)) {
            // Appends a query string with '?', so a url that already has a query ends up with two
            // '?' characters. For example, maxSize 300 gives
            // "...?x-oss-process=image/resize,w_300".
            return originalUrl + "?x-oss-process=image/resize,w_" + maxSize;
        } else {
            return originalUrl;
        }
    }

    /**
     * 添加压缩参数
     *
     * @param originalUrl 原始Url
     * @param height      预期的高度
     * @param width       预期的宽度
     * @return 压缩后的Url
     */
    public static String resizeOssUrl(String originalUrl, int height, int width) {
        if (!TextUtils.isEmpty(originalUrl)) {
            // m_lfit fits the image inside h by w while keeping its aspect ratio.
            return originalUrl + "?x-oss-process=image/resize,m_lfit,h_" + height + ",w_" + width + ",color_F8F8FF";
        } else {
            return originalUrl;
        }
    }

    /**
     * 域名压缩参数加边角圆弧
     *
     * @param originalUrl 原始url
     * @param w           目标宽度
     * @param r           目标圆角
     * @return 处理后的Url
     */
    public static String resizeOssUrlRound(String originalUrl, int w, int r) {
        if (!TextUtils.isEmpty(originalUrl)) {
            // Processing steps are chained with '/': resize to width w, round the corners with
            // radius r, then output PNG so the corners can be transparent.
            return originalUrl + "?x-oss-process=image/resize,w_" + w + "/rounded-corners,r_" + r + "/format,png";
        } else return originalUrl;
    }
}
