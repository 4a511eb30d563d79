/*
 * Adds a typed payload to Status, for example Msg<List<NewsModel>> for a list response.
 */
package com.zalvazo.car.bean;

/**
 * Status result that carries its payload (a model or a list) in result.
 */
public class Msg<T> extends Status {
    T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
