/*
 * Data holder for one service bulletin entry, with public fields and no accessors, assigned
 * directly by ServiceBulletinModel$$ModelHelper.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.Asset;
import com.contentful.vault.Resource;

import java.util.List;
import java.util.Map;

public class ServiceBulletinModel extends Resource {

    public String contentId;

    public String code;

    public String subject;

    public String title;

    public String condition;

    public String date;

    public Map reference;

    public String linkedSpaceId;

    public String locale;

    public List<Asset> media;

    public String sc;
}
