package com.zalvazo.server;

/**
 * 一个业务区域的接口集合：register 里用 s.on("名字", r -> ...) 登记各接口。
 * 每个区域一个类，几个人可以同时加接口而不碰同一个文件。
 */
public interface Area {
    void register(BackendServer s);
}
