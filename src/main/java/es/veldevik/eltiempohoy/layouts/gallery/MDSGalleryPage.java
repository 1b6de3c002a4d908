/*
 * One loaded page of a gallery: its item count text and photos.
 */
package es.veldevik.eltiempohoy.layouts.gallery;

import es.veldevik.eltiempohoy.beans.BKMPage;

import java.util.ArrayList;

public class MDSGalleryPage extends BKMPage {

    public String mItems;
    public ArrayList<MDSPhoto> mPageContents = new ArrayList<>();
}
