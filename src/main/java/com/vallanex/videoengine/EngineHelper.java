package com.vallanex.videoengine;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallanex.scgc.pojo.Result;
import com.vallanex.scgc.tools.DataParseTools;
import com.vallanex.scgc.tools.NetHelper;
import com.vallanex.sniffing.bean.APICommon;
import com.vallanex.videoengine.model.MatterItem;
import com.vallanex.videoengine.utils.XHSHelper;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The video engine: lists come from the backend's redbook list, the video address of an item from
 * its explore page. Every method blocks; callers run them on an io thread.
 */
public class EngineHelper {
    private static final EngineHelper instance = new EngineHelper();

    public static EngineHelper getInstance() {
        return instance;
    }

    /**
     * One page (20 items, pages from 1) of the engine's videos for keyword. order: "all" or "" (most
     * relevant first), "trending" (most liked first), "latest" (newest first).
     */
    public List<MatterItem> getListData(String engineName, String keyword, int page, String order) throws Exception {
        RequestParams params = NetHelper.getInstance().getXParams(APICommon.QUERY_NEW_API);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("order", order);
        String body;
        try {
            body = x.http().postSync(params, String.class);
        } catch (Throwable t) {
            throw t instanceof Exception ? (Exception) t : new Exception(t);
        }
        Result result = DataParseTools.gson.fromJson(body, Result.class);
        if (!result.isSuccess()) {
            throw new IOException(result.getCode() + " " + result.getMsg());
        }
        List<MatterItem> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(result.getData()).getAsJsonArray()) {
            JsonObject note = element.getAsJsonObject();
            MatterItem item = new MatterItem();
            item.setId(note.get("id").getAsInt());
            item.setTitle(note.get("title").getAsString());
            item.setImgUrl(note.get("cover").getAsString());
            item.setItemUrl(note.get("url").getAsString());
            item.setClarity(note.get("clarity").getAsString());
            item.setTypeName("视频");
            item.setType(engineName);
            list.add(item);
        }
        return list;
    }

    public String getPreviewData(FragmentActivity activity, MatterItem item) {
        return videoAddress(item);
    }

    public String getDownloadData(MatterItem item) {
        return videoAddress(item);
    }

    /**
     * number 1 (the item URL is an explore page): the page's main video address, "" when the page
     * gives none; otherwise the item URL is the address itself.
     */
    private String videoAddress(MatterItem item) {
        if (item.getNumber() != 1) {
            return item.getItemUrl();
        }
        List<String> urls = XHSHelper.getInstance().getXhsUrl(item.getItemUrl());
        return urls.isEmpty() ? "" : urls.get(0);
    }
}
