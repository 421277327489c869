package com.galmerio.servicenavigation.vault;

import com.contentful.vault.Asset;
import com.contentful.vault.Resource;

import java.util.List;
import java.util.Map;

/**
 * Entry of content type "mainModel" in each model space. media is a list of Asset links with no
 * column of its own; reference and resolution are stored as BLOBs.
 */
public class MainModel extends Resource {

    public String code;

    public String modelName;

    public String category;

    public String menu;

    public String subject;

    public String warning;

    public String title;

    public String condition;

    public String date;

    public String metadata;

    public String metadataExtra1;

    public String metadataExtra2;

    public String rhq;

    public String role;

    public String sc;

    public Map reference;

    public Map resolution;

    public List<Asset> media;
}
