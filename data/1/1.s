2第一章 龙之村
3/1.map,/t1.png
86,6
411,d_l,10,5,/v.s,
412,d_l,3,12,/shop.s,
413,d_l,9,12,/smith.s,
416,d_l,6,16,/pay.s,
47,d_l,18,12,,
Dtrue
F0
7
