/*
 * Keeps one process-wide PictureSaver built on a new SessionFactory. The nested Holder class
 * creates it on the first getInstance call, and JVM class initialization makes that happen once
 * even with concurrent callers.
 */
package com.jaltatia.cas.directory.util;

import com.jaltatia.cas.directory.picture.saver.PictureSaver;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

/**
 * Holds the picture saver shared by the services that store user pictures.
 */
public final class PictureStoreUtil
{
    private static final class Holder
    {
        private static final PictureStoreUtil INSTANCE = new PictureStoreUtil();
    }

    private final PictureSaver pictureSaver = new PictureSaver(new SessionFactory());

    private PictureStoreUtil()
    {
    }

    public static PictureStoreUtil getInstance()
    {
        return Holder.INSTANCE;
    }

    public PictureSaver getPictureSaver()
    {
        return pictureSaver;
    }
}
