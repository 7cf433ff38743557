/*
 * Picks the NewsDigest subclass for a bean based on its type.
 */
package com.pelvario.jiadao.model;

import com.pelvario.jiadao.bean.NewDigestBean;

public class NewsDigestFactory{
    /**
     * Text and video types get their own classes; pictures and every other type get
     * NewsDigestPricture.
     */
    public static NewsDigest getNewsDigest(final NewDigestBean newDigest){
        if(newDigest.getType()==NewDetail.TYPE_TEXT){
            return new NewsDigestLengText(newDigest);
        }else if(newDigest.getType()==NewDetail.TYPE_VIDEO){
            return new NewsDigestVideo(newDigest);
        }else{
            return new NewsDigestPricture(newDigest);
        }
    }
}
