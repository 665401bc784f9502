/*
 * Declares counter hooks for picture fetch requests: three outcomes, an above-threshold peg and a
 * processing-time sample.
 */
package com.jaltatia.acs.audit.perf;

public interface PictureServicePerfPeg
{

    void pegPictureServiceGetPictureRequestSuccess();

    void pegPictureServiceGetPictureRequestFailed();

    void pegPictureServiceGetPictureRequestInvalid();

    void pegPictureServiceGetPictureProcessTimeAboveThreshold();

    void pegPictureServiceGetPictureProcessTime(long processTime);

}
