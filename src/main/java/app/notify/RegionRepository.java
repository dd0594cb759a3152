/*
 * Parses the region.json asset with Gson into a cached list of Region entries, each holding a list
 * of cities. The find methods map numeric province and city ids, given as strings, to their
 * positions in those lists. getRegions reads and parses the asset once and caches the result, and
 * both find methods call it when the cache is empty. A missing asset, a parse error or an id that
 * is not found yields index 0 rather than an error.
 */
package app.notify;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.Region;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RegionRepository {

    private static RegionRepository instance;

    public static RegionRepository getInstance() {
        if (instance == null) {
            synchronized (RegionRepository.class) {
                if (instance == null) {
                    instance = new RegionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Null until a parse succeeds. It stays null after an empty asset or a parse error, so the
     * next call reads the asset again.
     */
    private List<Region> regions = null;

    public List<Region> getRegions() {
        String json;
        if (regions == null) {
            json = readAssetFile("region.json");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                // The anonymous TypeToken subclass keeps the generic ArrayList<Region> type
                // despite erasure, so Gson builds Region objects instead of maps.
                Type listType = new TypeToken<ArrayList<Region>>() {
                }.getType();
                regions = new Gson().fromJson(json, listType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return regions;
    }

    /**
     * Reads the whole asset as UTF-8 into a string. The buffer is sized from available() and
     * filled by one read call. Returns an empty string when opening or reading throws, which
     * getRegions treats as no data.
     */
    private String readAssetFile(String filename) {
        InputStream inputStream = null;
        String jsonStr = "";
        try {
            inputStream = SupportApplication.getInstance().getAssets().open(filename);
            jsonStr = "";
            int available = inputStream.available();
            byte[] buffer = new byte[available];
            inputStream.read(buffer);
            jsonStr = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return jsonStr;
    }

    private RegionRepository() {
    }

    // Falls back to index 0 when the province is unknown or not found.
    public int findProvinceIndex(String province) {
        int proIndex = 0;
        if (!TextUtils.isEmpty(province)) {
            if (regions == null) {
                getRegions();
            }
            // A non-numeric province leaves pro at 0, which skips the search and returns index 0.
            // For example "abc" gives 0, while "12" returns the position of the region whose id is
            // 12.
            int pro = 0;
            try {
                pro = Integer.parseInt(province);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (regions != null && pro != 0) {
                int index = 0;
                for (Region r : regions) {
                    if (r.getId() == pro) {
                        return index;
                    }
                    index++;
                }
            }
        }
        return proIndex;
    }

    // Falls back to index 0 when the city is unknown or not found.
    public int findCityIndex(String province, String city) {
        int cityIndex = 0;
        if (!TextUtils.isEmpty(city)) {
            if (regions == null) {
                getRegions();
            }
            // The province index chooses which region's city list is searched, so an unknown
            // province makes the search run over the first region's cities.
            int pro = findProvinceIndex(province);
            int ct = 0;
            try {
                ct = Integer.parseInt(city);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


            if (regions != null && ct != 0) {
                List<Region.State> cities = regions.get(pro).getCity();
                if (cities != null) {
                    int index = 0;
                    for (Region.State c : cities) {
                        if (c.getId() == ct) {
                            return index;
                        }
                        index++;
                    }
                }
            }
        }
        return cityIndex;
    }
}
