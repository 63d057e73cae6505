/*
 * Empty class with no properties, used as the element type of ISentOutAdapter's data.
 */
package com.minebex.jiu_minebex.ui.me.wait_appointment

class ISentOutBean
