package com.zalvazo.car.bean;

/**
 * One item of the hot activity list (huodong_list.php); no screen reads its fields.
 */
public class HotActivityModel {
}
