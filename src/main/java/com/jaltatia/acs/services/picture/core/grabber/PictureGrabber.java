package com.jaltatia.acs.services.picture.core.grabber;

/**
 * Methods to be implemented by all Picture Grabber implementations, which
 * obtain pictures from a 3rd party Picture Source.
 */
public interface PictureGrabber {

    /**
     * Grab pictures for all users, by checking if their pictures have to be
     * updated.
     */
    public void grabPictures();

    /**
     * Grab picture for a specific user where the grabber does not have
     * information about the picture location within the 3rd party source.
     *
     * @param uniqID - unique ID of the user
     */
    public void grabPicture(String uniqID);

    /**
     * Grab picture for a specific user based on an ID from the 3rd party source
     * that identifies the picture.
     *
     * @param uniqID - unique ID of the user
     * @param contactType - the contact type
     */
    public void grabContactPicture(String uniqID, String contactType);

}
