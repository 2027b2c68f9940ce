package com.kk.studio.locksmith.event;

import com.kk.studio.locksmith.entity.OrderListBean;

/**
 * EventBus event: a new order arrived; the order list screen opens its detail page.
 */
public class NewOrderEvent {
    private final OrderListBean.ListBean bean;

    public NewOrderEvent(OrderListBean.ListBean bean) {
        this.bean = bean;
    }

    public OrderListBean.ListBean getBean() {
        return bean;
    }
}
