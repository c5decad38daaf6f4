package com.priberix.partner.platform.page.home.datascreen
