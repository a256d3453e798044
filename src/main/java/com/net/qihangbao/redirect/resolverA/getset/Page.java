package com.net.qihangbao.redirect.resolverA.getset;

import java.util.List;

/**
 * 分页结果：总页数、每页条数、当前页和本页数据
 */
public class Page {
    private int totlePage;
    private int pageNo;
    private int current;
    private List list;

    public int getTotlePage() {
        return totlePage;
    }

    public void setTotlePage(int totlePage) {
        this.totlePage = totlePage;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }
}
