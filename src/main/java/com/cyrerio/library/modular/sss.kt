/*
 * Declares sss, a class with no members, parameters or behavior.
 */
package com.cyrerio.library.modular

class sss
