// Stand-in for the in-house menu SDK's MenuRequestResult: the outcome of one menu-ad request.
package com.dradera.menuwrap.bean;

public class MenuRequestResult {
}
