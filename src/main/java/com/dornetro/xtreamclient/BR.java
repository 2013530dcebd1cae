package com.dornetro.xtreamclient;

/**
 * This class contains all data binding layout bindings. The absence of field does not necessarily
 * mean the binding is absent from layout. It simply means there is no data or variable mapped
 * to views bound in that view for data binding. Views with ID or other attributes will not have
 * a field generated for it. If you want to reference any views from within your layout in data 
 * binding, assign it an ID and it will appear in this class.
 */
public class BR {
  /**
   * This is the only generated id, so no layout variable in this module has its own id.
   */
  public static final int _all = 0;
}
