package com.zalvazo.car.bean;

/**
 * Status result of sending an SMS check code. The code goes to the phone only; the server checks it.
 */
public class CheckCodeModel extends Status {
}
