/*
 * Holds one list's rows and query parameters and loads them page by page through a RequestStack.
 * Both refresh and loadMore go through request, which copies the parameters, adds the page number
 * and size, and passes headers and context on to the stack. The callback then merges the rows into
 * datas and notifies every attached adapter. A request counter lets only the newest request's
 * reply or error take effect, and the loading and hasMore flags stop loadMore from overlapping
 * requests or asking past the last page.
 */
package com.up72.adapter.refresh;

import android.content.Context;
import android.widget.BaseAdapter;

import com.up72.ui.widget.Toast;
import com.up72.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表数据集: 保存请求参数, 按页(每页 Constants.PAGESIZE 条)通过 RequestStack 加载数据
 * <br/>
 * 每次请求带上参数 "page"(从1开始) 和 "pageSize"; 返回不足一页时不再加载更多
 */
public class ListDataHolder<T> {

    /**
     * 加载更多的方式
     */
    public enum LoadMoreMode {
        /** 新的一页放在列表头部, 列表滑到顶部时加载 */
        Header,
        /** 新的一页放在列表尾部, 列表滑到底部时加载 */
        Footer
    }

    static final String PAGE = "page";
    static final String PAGE_SIZE = "pageSize";

    private final Class<T> clazz;
    private final RequestStack requestStack;
    private final List<T> datas = new ArrayList<>();
    private final Map<String, Object> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private final List<BaseAdapter> adapters = new ArrayList<>();
    /**
     * Context from the last attach; it is handed to the request stack and used for error toasts,
     * and stays null until an adapter attaches.
     */
    private Context context;
    private LoadMoreMode mode = LoadMoreMode.Footer;
    /** 已加载的页数 */
    private int page;
    /**
     * Becomes false when a reply has fewer rows than a full page, and loadMore then stays idle
     * until a later full reply, such as from refresh.
     */
    private boolean hasMore = true;
    private boolean loading;
    /** 请求序号, 只接收最后一次请求的结果 */
    private int request;

    private ListDataHolder(Class<T> clazz, RequestStack requestStack) {
        this.clazz = clazz;
        this.requestStack = requestStack;
    }

    /**
     * 网络数据集, 请求地址为参数 Constants.URL
     */
    public static <T> ListDataHolder<T> fromListDataHolder(Class<T> clazz) {
        return fromListDataHolder(clazz, new NetRequest());
    }

    public static <T> ListDataHolder<T> fromListDataHolder(Class<T> clazz, RequestStack requestStack) {
        return new ListDataHolder<>(clazz, requestStack);
    }

    public void setMode(LoadMoreMode mode) {
        this.mode = mode;
    }

    LoadMoreMode getMode() {
        return mode;
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void clearParams() {
        params.clear();
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 重新加载第一页
     */
    public void refresh() {
        request(1);
    }

    /**
     * 加载下一页, 正在加载或已无更多时不加载
     */
    public void loadMore() {
        if (!loading && hasMore) {
            request(page + 1);
        }
    }

    /**
     * Up72Adapter 创建时调用: 数据变化时刷新该适配器, context 交给请求
     */
    void attach(BaseAdapter adapter, Context context) {
        adapters.add(adapter);
        this.context = context;
    }

    private void request(final int requestPage) {
        // Each call takes a new id, and the callbacks compare it with request, so a reply arriving
        // after a newer request has started is ignored; a refresh during a pending load therefore
        // wins.
        final int id = ++request;
        final int pageSize = Constants.PAGESIZE;
        loading = true;
        // The parameters are copied so that page and pageSize never leak into params, and later
        // put calls cannot change a request already sent.
        Map<String, Object> map = new HashMap<>(params);
        map.put(PAGE, requestPage);
        map.put(PAGE_SIZE, pageSize);
        if (requestStack instanceof BaseNetRequest) {
            ((BaseNetRequest) requestStack).headers = new HashMap<>(headers);
        }
        if (context != null) {
            requestStack.setContext(context);
        }
        requestStack.requestData(clazz, map, new LoadMoreData<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleRequestSuccess(Object object) {
                if (id != request) {
                    return;
                }
                List<T> rows = new ArrayList<>();
                if (object instanceof List) {
                    rows.addAll((List<T>) object);
                } else if (object != null) {
                    rows.add((T) object);
                }
                if (requestPage == 1) {
                    datas.clear();
                }
                // In Header mode the new page is inserted at the front, keeping its own row order;
                // otherwise it is appended. A first page clears the earlier rows beforehand.
                datas.addAll(mode == LoadMoreMode.Header ? 0 : datas.size(), rows);
                page = requestPage;
                // With a page size of 10, a reply of 10 rows keeps hasMore true and a reply of 7
                // sets it false.
                hasMore = rows.size() >= pageSize;
                loading = false;
                for (BaseAdapter adapter : adapters) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void handleReuqestError(String msg) {
                if (id != request) {
                    return;
                }
                // On error the rows, page and hasMore stay as they were, so the same page can be
                // requested again.
                loading = false;
                if (context != null) {
                    Toast.show(context, msg);
                }
            }
        });
    }
}
