/*
 * Album entry: directory name, cover path, image count and image paths.
 */
package gallery;

import java.util.ArrayList;

/**
 * 相册文件夹实体
 */
public class ImageFolder {

    public String name;
    public String path;
    public int imageCount = 0;
    public ArrayList<String> images = new ArrayList<String>();
}
