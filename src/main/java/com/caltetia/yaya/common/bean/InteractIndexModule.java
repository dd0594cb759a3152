/*
 * Parses one module of an interact index page and uses its moduleCode to decide which nested bean
 * to fill from the shared "list" array. getViewType maps the code to a VIEWTYPE constant, parse
 * uses that constant to pick the target, and compareTo orders modules by iorder so that a list of
 * modules can be sorted.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

public class InteractIndexModule extends BaseBean implements Serializable,Comparable<InteractIndexModule> {

    /**
     * These are the view-type codes returned by getViewType; 0 stands for an unrecognised
     * moduleCode.
     */
    public static final int VIEWTYPE_BANNER = 1;
    public static final int VIEWTYPE_INTERACT = 2;
    public static final int VIEWTYPE_DISCOVER = 3;
    public static final int VIEWTYPE_PUBLIC = 4;
    public static final int VIEWTYPE_TICKET = 5;
    public static final int VIEWTYPE_MARKET = 6; //活动
    public static final int VIEWTYPE_SUPPORT = 7; //我助力

    private static final long serialVersionUID = -4299374387414030998L;

    public int id;
    public String moduleCode;
    public String moduleName;
    public String moduleTitle;
    public String moduleDesc;
    public int iorder;
    public List<String> moduleImg;

    public List<Ad> mAdList;
    public List<Interact> mInteractList;
    public WelfareDetail mWelfare;
    public Ticket mTicket;
    public Market mMarket;
    public WeSupport mSupport;

    @Override
    public void parse(JSONObject obj) {
        if(obj != null){
            id = JsonUtils.getInt("id",obj);
            moduleCode = JsonUtils.getString("moduleCode",obj);
            moduleName = JsonUtils.getString("moduleName",obj);
            moduleTitle = JsonUtils.getString("moduleTitle",obj);
            moduleDesc = JsonUtils.getString("moduleDesc",obj);
            iorder = JsonUtils.getInt("iorder",obj);
            // moduleImg arrives as a comma-separated string: "a.jpg,b.jpg" becomes the two-item
            // list [a.jpg, b.jpg], and an empty value leaves moduleImg untouched.
            String img = JsonUtils.getString("moduleImg",obj);
            if(!StringUtils.isEmpty(img)){
                String[] temp = img.split(",");
                ArrayList<String> images = new ArrayList<String>();
                // The items are copied into an ArrayList because Arrays.asList returns a
                // fixed-size list; the copy lets the stored list grow or shrink.
                images.addAll(Arrays.asList(temp));
                moduleImg = images;
            }

            // getViewType reads moduleCode, so this call must come after moduleCode is parsed
            // above. VIEWTYPE_DISCOVER and unknown codes have no branch, so none of the nested
            // beans is filled for them.
            int viewType = getViewType();
            if(viewType == VIEWTYPE_BANNER){
                JSONArray array = JsonUtils.getJSONArray("list", obj);
                if(array != null && array.length() > 0){
                    // Banner and interact modules keep the whole list, while the other types keep
                    // only the first parsed element.
                    mAdList = new BeanListParser<Ad>().parseList(Ad.class, array);
                }
            }else if(viewType == VIEWTYPE_INTERACT){
                JSONArray array = JsonUtils.getJSONArray("list", obj);
                if(array != null && array.length() > 0){
                    mInteractList = new BeanListParser<Interact>().parseList(Interact.class,array);
                }
            }else if(viewType == VIEWTYPE_PUBLIC){
                JSONArray array = JsonUtils.getJSONArray("list", obj);
                if(array != null && array.length() > 0){
                    // Only index 0 is kept, so a list of three welfare entries yields just the
                    // first one.
                    List<WelfareDetail> welfareDetails = new BeanListParser<WelfareDetail>().parseList(WelfareDetail.class, array);
                    if(welfareDetails != null && !welfareDetails.isEmpty()){
                        mWelfare = welfareDetails.get(0);
                    }

                }
            }else if(viewType == VIEWTYPE_TICKET){
                JSONArray array = JsonUtils.getJSONArray("list", obj);
                if(array != null && array.length() > 0){
                    List<Ticket> ticketList = new BeanListParser<Ticket>().parseList(Ticket.class, array);
                    if(ticketList != null && !ticketList.isEmpty()){
                        mTicket = ticketList.get(0);
                    }

                }
            }else if(viewType == VIEWTYPE_MARKET){
                JSONArray array = JsonUtils.getJSONArray("list", obj);
                if(array != null && array.length() > 0){
                    List<Market> marketList = new BeanListParser<Market>().parseList(Market.class, array);
                    if(marketList != null && !marketList.isEmpty()){
                        mMarket = marketList.get(0);
                    }
                }
            }else  if(viewType == VIEWTYPE_SUPPORT){
                JSONArray array = JsonUtils.getJSONArray("list", obj);
                if(array != null && array.length() > 0){
                    List<WeSupport> weSupportList = new BeanListParser<WeSupport>().parseList(WeSupport.class, array);
                    if(weSupportList != null && !weSupportList.isEmpty()){
                        mSupport = weSupportList.get(0);
                    }
                }
            }
        }
    }

    /**
     * The literal sits on the left so that a null moduleCode falls through every branch to 0
     * instead of throwing; the code "reinforce" maps to VIEWTYPE_SUPPORT.
     */
    public int getViewType(){
        if("banner".equals(moduleCode)){
            return VIEWTYPE_BANNER;
        }else if("interact".equals(moduleCode)){
            return VIEWTYPE_INTERACT;
        }else if("discovery".equals(moduleCode)){
            return VIEWTYPE_DISCOVER;
        }else if("public".equals(moduleCode)){
            return VIEWTYPE_PUBLIC;
        }else if("ticket".equals(moduleCode)){
            return VIEWTYPE_TICKET;
        }else if("market".equals(moduleCode)){
            return VIEWTYPE_MARKET;
        }else if("reinforce".equals(moduleCode)){
            return VIEWTYPE_SUPPORT;
        }
        return 0;
    }

    /**
     * Sorts ascending by iorder, so modules with iorder 1, 3 and 2 sort as 1, 2, 3.
     * Integer.compareTo avoids the overflow that subtracting extreme values would cause.
     */
    @Override
    public int compareTo(InteractIndexModule another) {
        return Integer.valueOf(iorder).compareTo(another.iorder);
    }

}
