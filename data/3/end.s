C巴姆被打败了，人族得救了！,false
N
