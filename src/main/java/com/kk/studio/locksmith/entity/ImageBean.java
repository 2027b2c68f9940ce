package com.kk.studio.locksmith.entity;

/**
 * A picture taken for a sheet: name is its kind (the label shown with it), pic its file path.
 */
public class ImageBean {

    private String name;
    private String pic;

    public ImageBean(String name, String pic) {
        this.name = name;
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
