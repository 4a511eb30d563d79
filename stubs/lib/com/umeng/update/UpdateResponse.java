package com.umeng.update;

// Stand-in for Umeng update's UpdateResponse (the details of a new version). The stand-in update
// check always answers "no update", so none is ever made.

public class UpdateResponse {
}
