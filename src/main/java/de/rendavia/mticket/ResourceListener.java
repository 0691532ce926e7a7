package de.rendavia.mticket;

import de.rendavia.mticket.resource.Resource;

import java.io.File;

/**
 * Hears about the downloaded resource files: each file as it is stored, and the end of a resource
 * sync.
 */
public interface ResourceListener {

    void onResourceSyncFinished(boolean success);

    void onResourceFileLoaded(Resource resource, File file);
}
