0/3.pak
1/3.s
