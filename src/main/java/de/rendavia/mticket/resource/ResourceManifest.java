/*
 * Manifest pairing an overall hash with a list of resources; getResources may return null when
 * none were set.
 */
package de.rendavia.mticket.resource;

import de.rendavia.mticket.dto.BaseModel;

import java.util.List;

public class ResourceManifest extends BaseModel
{
    private String hash;
    private List<Resource> resources;

    public String getHash()
    {
        return hash;
    }

    public List<Resource> getResources()
    {
        return resources;
    }
}
