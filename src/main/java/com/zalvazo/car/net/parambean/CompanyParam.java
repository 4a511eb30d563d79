package com.zalvazo.car.net.parambean;

import com.zalvazo.car.bean.CompanyInfo;

/**
 * Fields of the company edit request (qiye_edit.php): the company's own fields (CompanyInfo);
 * ParamsUtil sends each field that is set.
 */
public class CompanyParam extends CompanyInfo {
}
